/*
 * Declares a marker annotation for parameters, fields and functions; SOURCE retention keeps it out
 * of compiled classes, so reflection never sees it.
 */
package com.melmero.advance.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class AccountType
