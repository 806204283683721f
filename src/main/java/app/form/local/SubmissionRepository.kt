/*
 * Stores and queries form submissions: per-account drafts, subform entries linked to a parent
 * through parent_submission_uuid, and top-level submissions with neither parent column set. Each
 * query method builds its own QueryBuilder and wraps SQLException in DbTransactQueryException. It
 * either returns rows or hands them to a callback through queryAsync or findByIdAsync. save keeps
 * the drafts of a form down to one row per account, and saveChildren links child entries to a
 * draft. Setters store filter values in the inherited cache, and findFiltered reads that cache
 * when load runs, so the setters must be called before load.
 */
package app.form.local

import app.data.model.PagedList
import app.db.ModelRepository
import app.db2.ACDbHelper
import app.form.remote.FormSubmissionParser
import app.forms2.Form2SubmissionRepository
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2SubmissionRevision
import com.draderen.dbclient.exception.DbTransactException
import com.draderen.dbclient.exception.DbTransactQueryException
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.stmt.Where
import data.source.QueryRepository
import device.DebugLogger
import timber.log.Timber
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import java.sql.SQLException

class SubmissionRepository(helper: ACDbHelper) : ModelRepository<ACForm2Submission, Int>(helper, ACForm2Submission::class.java), Form2SubmissionRepository {

    /**
     * Set by setFields. While it is null, validateSubmission returns null instead of applying
     * field definitions.
     */
    private var fieldsByName: HashMap<String, ACForm2Field>? = null

    private fun addEqIfPresent(where: Where<ACForm2Submission, String>, column: String, key: String): Boolean {
        if (getCached<Any?>(column) != null) {
            where.eq(column, getCached<Any>(key))
            return true
        }
        return false
    }

    /**
     * Adds one combined clause for rows with no parent uuid and no parent field, and returns true
     * so the caller counts it as one clause for where.and(count).
     */
    private fun restrictToTopLevel(where: Where<ACForm2Submission, String>): Boolean {
        where.isNull("parent_submission_uuid").and().isNull("parent_field_id")
        return true
    }

    // a draft matches the form id, or a non-null schema id when one is given
    private fun buildDraftQuery(accountId: Int, formId: Int, schemaId: String?): QueryBuilder<ACForm2Submission, String> {
        // Example: accountId 4, formId 12 and schema id X give (form_id = 12 OR (schema_id IS NOT
        // NULL AND schema_id = X)) AND account_id = 4 AND is_draft = true. With a null schemaId,
        // only form_id = 12 is used before the two trailing clauses.
        val qb = getQueryBuilder()
        val where = qb.where()
        if (schemaId == null) {
            where.eq("form_id", formId)
        } else {
            val schemaIdArg = SelectArg()
            val schemaClause = where.and(
                where.isNotNull("schema_id"),
                where.eq("schema_id", schemaIdArg)
            )
            // A SelectArg is bound when the query runs, so setting its value after the clause is
            // built still takes effect.
            schemaIdArg.setValue(schemaId)
            where.or(
                where.eq("form_id", formId),
                schemaClause
            )
        }
        where.and().eq("account_id", accountId)
        where.and().eq("is_draft", true)
        return qb
    }

    /**
     * Matches draft_submission_id or uuid, whichever are non-null, joined with OR. Any exception,
     * not only SQLException, becomes a DbTransactException.
     */
    private fun findDraftByUuidOrDraftId(uuid: String?, draftId: Int?): ACForm2Submission? {
        try {
            val qb = getQueryBuilder()
            val where = qb.where()
            var count = 0
            if (draftId != null) {
                where.eq("draft_submission_id", draftId)
                count++
            }
            if (uuid != null) {
                where.eq("uuid", uuid)
                count++
            }
            if (count > 0) {
                where.or(count)
            }
            return getFirst(qb)
        } catch (e: Exception) {
            throw DbTransactException(e)
        }
    }

    override fun save(data: ACForm2Submission): ACForm2Submission {
        // Only top-level drafts go through these checks; plain submissions and subform submissions
        // are saved directly.
        if (data.isDraft && !data.isSubformSubmission) {
            val drafts = findDrafts(data.clientId, data.formId, data.schemaId)
            // A draft matched only through schema_id has another formId, and saving is refused so
            // a new draft is not stored next to a draft of another form version.
            val invalid = drafts.firstOrNull { it.formId != data.formId }
            if (invalid != null) {
                throw DbTransactException("Draft of different version exists.")
            }
            // Only the first draft returned is considered, and the query sets no ordering.
            val existingDraft = drafts.firstOrNull()
            return when {
                // A draft without a task does not replace one tied to a task, so both are kept.
                // Example: a stored draft with taskId 9 and a new draft with no taskId leaves the
                // stored one untouched.
                data.taskId == null && existingDraft?.taskId != null -> super<ModelRepository>.save(data) as ACForm2Submission
                // A stored draft with a different uuid is deleted before the new one is saved, so
                // stored uuid A and new uuid B leave only B. A matching uuid falls through to the
                // plain save.
                existingDraft != null && existingDraft.uuid != data.uuid -> {
                    DebugLogger.logTrace(this, "Deleting older draft : $existingDraft")
                    delete(existingDraft)
                    super<ModelRepository>.save(data) as ACForm2Submission
                }
                else -> super<ModelRepository>.save(data) as ACForm2Submission
            }
        }
        return super<ModelRepository>.save(data) as ACForm2Submission
    }

    override fun limit(page: Int?): QueryRepository<ACForm2Submission, Int> {
        putCache("page", page)
        return this
    }

    /**
     * Returns every draft that buildDraftQuery matches.
     */
    fun findDrafts(accountId: Int, formId: Int, schemaId: String?): List<ACForm2Submission> {
        try {
            return getAll(buildDraftQuery(accountId, formId, schemaId))
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * Subform rows that still carry parent_submission_id and parent_field_id but have no
     * parent_submission_uuid link. They come newest first, because orderBy with false sorts
     * created_at descending.
     */
    fun findOrphanSubforms(): List<ACForm2Submission> {
        try {
            val qb = getQueryBuilder()
            qb.where()
                .isNotNull("parent_submission_id")
                .and()
                .isNotNull("parent_field_id")
                .and()
                .isNull("parent_submission_uuid")
            qb.orderBy("created_at", false)
            return getAll(qb)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    override fun setCount(count: Int?): QueryRepository<ACForm2Submission, Int> {
        putCache("count", count)
        return this
    }

    override fun fetchHistoricSubformEntries(
        subformFields: List<Int>,
        formId: Int?,
        taskId: Int?,
        clientId: Int?,
        excludeDrafts: Boolean,
        callback: ListCallback<ACForm2Submission>
    ) {
        try {
            val qb = getQueryBuilder()
            val where = qb.where()
            // Starts at 3 for the three clauses always added below, and the optional fourth raises
            // it so where.and(count) joins all of them with AND. Results arrive asynchronously,
            // newest first.
            var count = 3
            
            where.isNotNull("parent_submission_id")
            where.`in`("parent_field_id", subformFields)
            where.eq("is_draft", false)
            
            if (taskId != null) {
                where.eq("account_id", taskId)
                count++
            }
            where.and(count)
            
            qb.orderBy("created_at", false)
            queryAsync(qb, callback)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    override fun findSubmission(formId: Int, taskId: Int, eventParticipantId: Int, schemaId: String?): ACForm2Submission? {
        try {
            return getFirst(buildDraftQuery(taskId, eventParticipantId, schemaId))
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * Uses the same draft query as findDrafts but returns only the first match.
     */
    fun findDraft(accountId: Int, formId: Int, schemaId: String?): ACForm2Submission? {
        try {
            return getFirst(buildDraftQuery(accountId, formId, schemaId))
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * Any exception is wrapped in DbTransactException.
     */
    fun findByUuid(uuid: String): ACForm2Submission? {
        try {
            val qb = getQueryBuilder()
            qb.where().eq("uuid", uuid)
            return getFirst(qb)
        } catch (e: Exception) {
            throw DbTransactException(e)
        }
    }

    /**
     * Direct children of the given parent uuid, newest first.
     */
    fun findChildren(parentSubmissionUuid: String): List<ACForm2Submission> {
        try {
            val qb = getQueryBuilder()
            qb.where().eq("parent_submission_uuid", parentSubmissionUuid)
            qb.orderBy("created_at", false)
            return getAll(qb)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * Every incoming item gets draftUuid as its parent, even when its stored copy is saved
     * instead. With a null subformFieldId, every item is saved as passed. A DbTransactException
     * from findByUuid stops the method before saveAll runs, so nothing is saved.
     */
    fun saveChildren(data: List<ACForm2Submission>, draftUuid: String, subformFieldId: Int?) {
        val toSave: List<ACForm2Submission> = data.map {
            it.parentSubmissionUuid = draftUuid
            // the stored copy of a non-historical subform submission is re-linked instead
            if (subformFieldId != null && !it.isHistoricalSubformSubmission(subformFieldId)) {
                val existing = findByUuid(it.uuid)
                if (existing != null) {
                    existing.parentSubmissionUuid = draftUuid
                    return@map existing
                }
            }
            it
        }
        super<ModelRepository>.saveAll(toSave)
    }

    /**
     * Children of the parent that belong to formId, newest first.
     */
    fun findSubformsByParent(parentSubmissionUuid: String, formId: Int): List<ACForm2Submission> {
        try {
            val qb = getQueryBuilder()
            qb.where()
                .eq("parent_submission_uuid", parentSubmissionUuid)
                .and()
                .eq("form_id", formId)
            qb.orderBy("created_at", false)
            return getAll(qb)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * Every draft, across all accounts and forms.
     */
    fun findAllDrafts(): List<ACForm2Submission> {
        try {
            val qb = getQueryBuilder()
            qb.where().eq("is_draft", true)
            return getAll(qb)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    /**
     * Deletes every non-draft top-level submission. SQL errors are only logged, not thrown.
     */
    fun publishRootSubmissions() {
        try {
            val qb = getQueryBuilder()
            qb.where()
                .eq("is_draft", false)
                .and()
                .isNull("parent_submission_uuid")
                .and()
                .isNull("parent_field_id")
            deleteAll(getAll(qb))
        } catch (e: SQLException) {
            Timber.d(e)
        }
    }

    /**
     * SQL errors reach the callback only when one is given; with a null callback they are dropped.
     */
    fun loadSubmittedTopLevel(formId: Int, taskId: Int, callback: ListCallback<ACForm2Submission>?) {
        try {
            val qb = getQueryBuilder()
            qb.orderBy("created_at", false)
            qb.where()
                .eq("is_draft", false)
                .and()
                .eq("account_id", taskId)
                .and()
                .eq("form_id", formId)
                .and()
                .isNull("parent_submission_uuid")
                .and()
                .isNull("parent_field_id")
            queryAsync(qb, callback)
        } catch (e: SQLException) {
            callback?.error(DbTransactQueryException(e))
        }
    }

    /**
     * Deletes the stored draft matched by uuid or draftSubmissionId, then reports completion. A
     * DbTransactException reaches the callback as is, and any other runtime error is wrapped in
     * one first.
     */
    override fun saveSubmission(submission: ACForm2Submission, callback: CompletionCallback?) {
        try {
            delete(findDraftByUuidOrDraftId(submission.uuid, submission.draftSubmissionId))
            callback?.onComplete()
        } catch (e: DbTransactException) {
            callback?.error(e)
        } catch (e: RuntimeException) {
            callback?.error(DbTransactException(e))
        }
    }

    override fun setFields(fieldsByName: HashMap<String, ACForm2Field>?) {
        this.fieldsByName = fieldsByName
    }

    /**
     * Runs the stored field definitions through FormSubmissionParser and returns its result.
     */
    override fun validateSubmission(submission: ACForm2Submission): ACForm2Submission? {
        val fields = fieldsByName
        return if (fields != null) {
            FormSubmissionParser(fields).applyFieldDefinitions(submission, fields)
        } else null
    }

    fun findFiltered(): List<ACForm2Submission> {
        val qb = getQueryBuilder()
        val where = qb.where()
        try {
            // Example: cached account_id 7 and is_draft true plus the top-level clause give count
            // 3, so the query is account_id = 7 AND is_draft = true AND both parent columns null.
            var count = 0
            if (addEqIfPresent(where, "account_id", "account_id")) count++
            if (addEqIfPresent(where, "service_id", "service_id")) count++
            if (addEqIfPresent(where, "is_draft", "is_draft")) count++
            if (restrictToTopLevel(where)) count++
            
            when {
                count == 0 -> return getAll(null)
                count > 1  -> where.and(count)
            }
            return getAll(qb)
        } catch (e: SQLException) {
            throw DbTransactQueryException(e)
        }
    }

    override fun load(callback: ListCallback<ACForm2Submission>) {
        try {
            callback.onSuccess(PagedList(findFiltered()))
        } catch (e: DbTransactException) {
            callback.error(e)
        }
    }

    override fun clear() {}

    fun setAccountId(value: Int?): Form2SubmissionRepository {
        putCache("account_id", value)
        return this
    }

    fun setCreateUserId(value: Int?): Form2SubmissionRepository {
        putCache("create_user_id", value)
        return this
    }

    /**
     * Stored under is_draft, a key that findFiltered filters on.
     */
    override fun setCompleted(value: Boolean?): SubmissionRepository {
        putCache("is_draft", value)
        return this
    }

    fun setStatus(value: String?): Form2SubmissionRepository {
        putCache("status", value)
        return this
    }

    override fun setDraftMode(value: Boolean?): SubmissionRepository {
        putCache("with_fields", value)
        return this
    }

    /**
     * SQL errors go to the callback rather than being thrown.
     */
    override fun loadById(id: Int?, callback: ResultCallback<ACForm2Submission>) {
        try {
            val qb = getQueryBuilder()
            val where = qb.where()
            where.reset()
            where.eq("id", id)
            findByIdAsync(id, callback)
        } catch (e: SQLException) {
            callback.error(DbTransactQueryException(e))
        }
    }

    override fun filterBy(fieldName: String?, ascending: Boolean): QueryRepository<ACForm2Submission, Int> {
        val qb = getQueryBuilder()
        qb.orderBy(fieldName, ascending)
        return this
    }

    override fun fetchSubmissions(callback: ListCallback<ACForm2Submission>) {
        // findFiltered reads is_draft, which setCompleted(true) sets here, so load returns
        // top-level rows with is_draft true, also narrowed by any account_id or service_id in the
        // cache.
        filterBy("created_at", false)
        setDraftMode(false)
        setCompleted(true)
        setStatus("draft")
        load(callback)
    }

    override fun fetchFormDraftsList(
        companyId: Int,
        clientId: Int,
        page: Int,
        callback: ListCallback<ACForm2Submission>,
        flag: Boolean
    ) {
        filterBy("created_at", false)
        setCount(10).limit(page)
        setDraftMode(false).setCompleted(true).setStatus("draft")
        // setAccountId puts companyId under account_id, which findFiltered reads. Example:
        // companyId 5 gives account_id = 5 AND is_draft = true AND no parent.
        setAccountId(companyId)
        setCreateUserId(clientId)
        load(callback)
    }

    override fun fetchFormSubmissions(companyId: Int, clientId: Int, page: Int, count: Int, status: String?, callback: ListCallback<ACForm2Submission>) {}

    override fun fetchRevisions(submissionId: Int, callback: ListCallback<ACForm2SubmissionRevision>) {}
}
