/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.talvirix.framework;

public class Test {
}
