/*
 * An empty package-private class with no fields or methods.
 */
package com.calbevel.patient.activity;

class EmptyPlaceholder {

}
