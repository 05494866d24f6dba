package com.mivivik.dao.impl;

import org.springframework.stereotype.Repository;

/**
 * Data access of the secret questions (table questionmaster).
 */
@Repository
public class QuestionmasterRepositry {
}
