/*
 * Declares an empty singleton object that holds no members.
 */
package com.selreren.order.bean

object ProjectConstant
