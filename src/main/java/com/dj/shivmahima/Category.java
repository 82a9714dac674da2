/*
 * Five enum constants with no fields or methods of their own.
 */
package com.dj.shivmahima;

public enum Category {
    MUSIC,
    STUTI,
    AARTI,
    MANTRA,
    CHALISA
}
