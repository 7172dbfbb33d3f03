/*
 * A function object that maps each regex match to an empty string, since removing a match's whole
 * value from itself leaves nothing.
 */
package p.haeg.mediation

import kotlin.text.MatchResult

object MatchRemover : (MatchResult) -> CharSequence {
    override fun invoke(matchedResult: MatchResult): CharSequence = removeMatch(matchedResult)

    private fun removeMatch(matchedResult: MatchResult): CharSequence {
        val matchedString = matchedResult.value
        return matchedString.replace(matchedString, "")
    }
}
