/*
 * An empty class that declares no fields or methods.
 */
package com.mivarex.ys.pub.encrypt;

public class SHA256 {
}
