/*
 * Wrapper whose single result field holds a Content3 of the same type T.
 */
package com.dalletra.miaoju.bean;

public class Data3<T> {
	private Content3<T>  result;

	public Content3<T> getResult() {
		return result;
	}

	public void setResult(Content3<T> result) {
		this.result = result;
	}
}
