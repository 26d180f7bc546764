/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.ixdelin.mobile.module.common.models;

public class ProductType {
}
