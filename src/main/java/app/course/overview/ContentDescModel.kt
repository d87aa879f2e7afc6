package app.course.overview

/** One row of a course's content description; position -1 marks a heading. */
class ContentDescModel(val text: String? = null, val position: Int? = null)
