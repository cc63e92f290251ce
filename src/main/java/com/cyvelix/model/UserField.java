package com.cyvelix.model;

/**
 * A field of a ticket, as its attributes screen lists it.
 */
public class UserField {
}
