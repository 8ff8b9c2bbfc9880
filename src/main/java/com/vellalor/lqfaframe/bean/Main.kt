/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.vellalor.lqfaframe.bean

class Main
