/*
 * Declares an empty class with no members, properties or behavior.
 */
package com.mivarex.ys.libs.aroutes

class RouterItem
