package com.calbevel.patient.net.data;

/**
 * A tag with its count. Only tag_desp is read when building the comment tag text.
 */
public class GetConsultComments$Tag {
    public int number;
    public String tag_desp;
}
