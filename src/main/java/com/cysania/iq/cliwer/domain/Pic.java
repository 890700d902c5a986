/*
 * Declares an empty class: instances carry no fields and have only Object's behavior.
 */
package com.cysania.iq.cliwer.domain;

public class Pic {

}
