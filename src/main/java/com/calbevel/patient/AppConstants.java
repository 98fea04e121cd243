/*
 * Final class with no members.
 */
package com.calbevel.patient;

public final class AppConstants {
}
