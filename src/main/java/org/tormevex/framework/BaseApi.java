/*
 * Empty base type with no members; it holds no state or behavior.
 */
package org.tormevex.framework;

public class BaseApi {

}
