/*
 * Declares an empty type with no fields or behaviour of its own.
 */
package com.obtalor.sdk.user.model;

public class NFCModel {
}
