/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calbevel.patient.adapter;

class PlaceholderHolder {
}
