package com.mivivik.reports.publish.service.impl;

import com.mivivik.reports.publish.model.AggregateFunction;
import com.mivivik.reports.publish.repository.AggregateFunctionRepository;
import com.mivivik.reports.publish.service.AggregateFunctionService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The aggregate functions a chart measure can use (tb_ar_aggregate_function).
 */
@Service
public class AggregateFunctionServiceImpl implements AggregateFunctionService {

	private final AggregateFunctionRepository repository;

	public AggregateFunctionServiceImpl(AggregateFunctionRepository repository) {
		this.repository = repository;
	}

	@Override
	public List<AggregateFunction> getAll() {
		return repository.findAll();
	}

	/** The display names of the functions of a type. */
	@Override
	public List<String> getAggregateFunctionNames(String type) {
		return repository.displayName(type);
	}

	/** The function name of a display name. */
	@Override
	public String getCustomAggregateFunctionName(String displayName) {
		return repository.functionName(displayName);
	}
}
