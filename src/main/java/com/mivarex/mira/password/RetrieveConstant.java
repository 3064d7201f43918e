/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivarex.mira.password;

public class RetrieveConstant {
}
