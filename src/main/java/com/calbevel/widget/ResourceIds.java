/*
 * Declares no members, so the class carries no constants and no behavior.
 */
package com.calbevel.widget;

public final class ResourceIds {
}
