package com.cysania.iq.cliwer.domain;

/**
 * The test's deadline object inside OTFQuesRoot; nothing reads its parts (the screen counts down
 * from left_min and left_sec), so it holds none.
 */
public class Targettime {
}
