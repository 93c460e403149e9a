package com.selreren.orderproject.bean;

/**
 * One entry of the country calling-code list. Declares no fields, since no caller reads one.
 */
public class CountryCodeModel {
}
