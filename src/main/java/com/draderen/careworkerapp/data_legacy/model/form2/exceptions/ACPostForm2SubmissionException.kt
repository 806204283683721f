/*
 * Wraps any Throwable as an HttpRequestException subtype that callers can catch by its own type.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.exceptions

import com.draderen.httpclient.exception.HttpRequestException

class ACPostForm2SubmissionException(e: Throwable) : HttpRequestException(e)
