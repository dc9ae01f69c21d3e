/*
 * Declares an empty public class with no fields or methods.
 */
package com.valleto.Managers;

public class MKStoreManager {
	
}
