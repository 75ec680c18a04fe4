/*
 * Generic class in the bean package that declares no fields or methods.
 */
package com.dalletra.miaoju.bean;

public class Content3<T> {
}
