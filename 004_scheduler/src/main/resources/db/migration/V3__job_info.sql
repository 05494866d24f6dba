-- Scheduled report jobs (JobInfo)
CREATE TABLE job_info (
  job_id INT NOT NULL AUTO_INCREMENT,
  start_date VARCHAR(20),
  end_date VARCHAR(20),
  repeat_value VARCHAR(100),
  log_in_user_id VARCHAR(50),
  scheduler_name VARCHAR(190),
  edit_flag BIT(1),
  call_back_url VARCHAR(1000),
  status VARCHAR(20),
  tenant_id VARCHAR(100),
  job_name VARCHAR(190),
  job_group VARCHAR(190),
  trigger_name VARCHAR(190),
  trigger_group VARCHAR(190),
  trigger_state VARCHAR(16),
  trigger_type VARCHAR(8),
  next_fire_time VARCHAR(20),
  previous_fire_time VARCHAR(20),
  mis_fire_instr SMALLINT,
  PRIMARY KEY (job_id)
) ENGINE=InnoDB;
