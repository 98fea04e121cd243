/*
 * Empty base type that every parsed reply data class extends.
 */
package com.calbevel.patient.net;

public class BaseResponseData
{
}
