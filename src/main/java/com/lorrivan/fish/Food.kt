/*
 * Holds a name and a nullable integer image, both mutable after construction.
 */
package com.lorrivan.fish

class  Food(fname:String,
            fimage: Int) {
    var name : String =fname
    var image:Int? = fimage
}
