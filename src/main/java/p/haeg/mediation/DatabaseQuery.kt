package p.haeg.mediation

import android.content.ContentValues

/**
 * A query of the SDK's database (LocalStorage): its table, the columns that select the rows with their values,
 * and for a read the rows' order and count, or for a write the row's values. Every value is a parameter.
 */
class DatabaseQuery private constructor(
    val table: String,
    private val columns: Array<out String?>,
    private val args: Array<out String?>,
    private val operator: Operator?,
    private val sortOrder: SortOrder?,
    private val sortColumn: String?,
    val limit: Int?,
    val values: ContentValues?
) {
    /**
     * For a read, each column is compared with its arg by the operator and the terms are joined
     * with AND; a null limit reads every row.
     */
    constructor(
        table: String,
        columns: Array<out String?>,
        args: Array<out String?>,
        operator: Operator,
        sortOrder: SortOrder,
        sortColumn: String,
        limit: Int?
    ) : this(table, columns, args, operator, sortOrder, sortColumn, limit, null)

    /** Writes the values into the row that the columns' values select. */
    constructor(table: String, columns: Array<out String?>, args: Array<out String?>, values: ContentValues) :
        this(table, columns, args, Operator.EQUAL, null, null, null, values)

    /** Selects the rows from the first column's value to the second column's value. */
    constructor(table: String, columns: Array<out String?>, args: Array<out String?>) :
        this(table, columns, args, null, null, null, null, null)

    /**
     * Only the WHERE clause uses it; with NOT_EQUAL, every column must differ from its value.
     */
    enum class Operator(val sql: String) {
        EQUAL("="),
        NOT_EQUAL("!=")
    }

    enum class SortOrder(val sql: String) {
        ASCENDING("ASC"),
        DESCENDING("DESC")
    }

    /** The WHERE clause, with a parameter for each value; column names are quoted, "desc" being one. */
    fun selection(): String = operator?.let { op -> columns.joinToString(" AND ") { "\"$it\" ${op.sql} ?" } }
        ?: "\"${columns[0]}\" >= ? AND \"${columns[1]}\" <= ?"

    /**
     * A null arg is bound as the empty string, never as SQL NULL, so it cannot select a row whose
     * column is NULL.
     */
    fun selectionArgs(): Array<String> = args.map { it.orEmpty() }.toTypedArray()

    /**
     * Without a sort column there is no ORDER BY. A column without an order sorts ascending, e.g.
     * "ts" ASC.
     */
    fun orderBy(): String? = sortColumn?.let { "\"$it\" ${(sortOrder ?: SortOrder.ASCENDING).sql}" }
}
