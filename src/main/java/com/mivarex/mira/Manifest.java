/*
 * Declares an empty nested permission class with no members.
 */
package com.mivarex.mira;

public final class Manifest
{
  public static final class permission
  {
  }
}
