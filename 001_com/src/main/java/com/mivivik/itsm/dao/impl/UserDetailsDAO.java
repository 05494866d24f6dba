package com.mivivik.itsm.dao.impl;

import org.springframework.stereotype.Repository;

/**
 * Data access of the service desk user details.
 */
@Repository
public class UserDetailsDAO {
}
