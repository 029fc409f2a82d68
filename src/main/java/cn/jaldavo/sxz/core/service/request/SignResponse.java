/*
 * Declares an empty class with no fields, methods or constructors.
 */
package cn.jaldavo.sxz.core.service.request;

public class SignResponse {
}
