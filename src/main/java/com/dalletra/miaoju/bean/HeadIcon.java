/*
 * An empty bean type with no fields, methods or behaviour of its own.
 */
package com.dalletra.miaoju.bean;

public class HeadIcon {
}
