/*
 * Models a code-and-message result that holds a two-level tree of Data nodes and their Children.
 */
package com.vellalor.lqfaframe.bean

data class Select03(
    val code: Int,
    val `data`: List<Data>,
    val msg: String
){
    data class Data(
        val id: Int,
        val level: Int,
        val name: String,
        val no: Any,
        val pid: Int,
        val spread: String,
        val children: List<Children>
    )


    /**
     * Only selected is mutable, so a leaf's selection can change in place while its other fields
     * stay fixed.
     */
    data class Children(
        val id: Int,
        val level: Int,
        val name: String,
        val no: Any,
        val pid: Int,
        val spread: String,
        var selected: Boolean,
    )
}
