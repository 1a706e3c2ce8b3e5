/*
 * Plain holder of six event fields, each defaulting to an empty string.
 */
package cn.lannenia.common.statistics;

public class EventDataBean {
	public String event_type = "";
	public String content_id = "";
	public String module = "";
	public String content_model = "";
	public String position = "";
	public String args = "";
}
