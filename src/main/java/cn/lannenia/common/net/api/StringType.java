/*
 * Preset TypeWrapper whose type is plain String, with no type parameters.
 */
package cn.lannenia.common.net.api;

public class StringType extends TypeWrapper {
	public StringType() {
		super(String.class);
	}
}
