/*
 * Declares an empty class with no fields or methods beyond Object.
 */
package cn.solnedex.model.newApi.manager;

public class AuthenticationlModel {
}
