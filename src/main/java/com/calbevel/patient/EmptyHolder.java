/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calbevel.patient;

class EmptyHolder {
}
