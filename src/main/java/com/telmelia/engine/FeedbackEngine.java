/*
 * Declares sending a feedback message for a city, and returns whether it succeeded.
 */
package com.telmelia.engine;

public interface FeedbackEngine {
	/**发送意见反馈
	 */
	public boolean sendFeedback(String cityName,String message);

}
