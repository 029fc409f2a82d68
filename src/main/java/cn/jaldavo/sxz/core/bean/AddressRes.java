/*
 * Declares an empty type with no fields or methods of its own.
 */
package cn.jaldavo.sxz.core.bean;

public class AddressRes {
}
