package app.model

/** An ad that a loader delivers: the upper bound of what `requestAd` parses. */
interface AdModel
