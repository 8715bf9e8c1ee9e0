package com.Telnetia.ayi51guest.model;

/**
 * One request parameter: HttpHelper sends it as name=value, in the query string of a GET or in the
 * form body of a POST. The value may be null, which is sent as an empty value.
 */
public class ParameterModel {
	private String name;// 参数名
	private String value;// 参数值

	public ParameterModel(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
