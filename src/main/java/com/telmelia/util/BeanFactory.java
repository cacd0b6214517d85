/*
 * Finds an engine implementation by a naming rule and creates a new instance by reflection.
 */
package com.telmelia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 由引擎接口得到它的实现：com.telmelia.engine.XxxEngine -> com.telmelia.engine.impl.XxxEngineImpl
 */
public class BeanFactory {
	// 不按命名规则的实现
	private static final Map<String, String> IMPLS = new HashMap<String, String>();
	static {
		IMPLS.put("QueryCircuitEngine", "QueryBusCircuitEngineImpl");
		IMPLS.put("QueryCircuitEngine2", "QueryBusCircuitEngineImpl2");
	}

	/**
	 * 每次返回一个新的实现对象（实现类带有请求状态的成员变量）
	 */
	public static <T> T getImpl(Class<T> clazz) {
		String name = clazz.getSimpleName();
		// Names in IMPLS take priority; otherwise "Impl" is appended. For example, FeedbackEngine
		// loads engine.impl.FeedbackEngineImpl, while QueryCircuitEngine loads
		// QueryBusCircuitEngineImpl.
		String impl = IMPLS.containsKey(name) ? IMPLS.get(name) : name + "Impl";
		try {
			return clazz.cast(Class.forName("com.telmelia.engine.impl." + impl).getDeclaredConstructor().newInstance());
		} catch (Exception e) {
			// Any failure, such as a missing class, no no-argument constructor or a wrong type, is
			// rethrown as an unchecked exception.
			throw new IllegalArgumentException("no implementation for " + clazz.getName(), e);
		}
	}
}
