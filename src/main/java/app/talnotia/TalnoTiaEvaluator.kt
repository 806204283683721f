package app.talnotia

import android.util.Pair
import com.draderen.careworkerapp.helpers.data.talnotia.ACTalnoTiaException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * An evaluator of TalnoTia rules. Input data is supplied as variables through
 * the constructor or `setVariables(HashMap<String, Any?>)`, and rule sets are
 * passed to `evaluate(JSONObject)`. Evaluation functions to resolve the
 * individual supported operators return boolean values, meaning that this
 * evaluator is specialised for application to "rule checking" style rule sets.
 */
class TalnoTiaEvaluator(data: HashMap<String, Any?>) {
    /**
     * Holds values of variables calculated outside of JSON logic.
     */
    private var variables: HashMap<String,Any?>

    /**
     * The property must be assigned here because the assignment inside setVariables does not count
     * as initialisation for the compiler.
     */
    init {
        variables = HashMap()
        setVariables(data)
    }


    companion object {}


    /**
     * This represents the entry point of the evaluation of a rule set against
     * the current variables.
     *
     *
     * **Note that the logic rule set is always a JSONObject.**
     */
    @Throws(ACTalnoTiaException::class)
    fun evaluate(rule: JSONObject): Boolean {
        return evaluateOperator(rule)
    }

    /**
     * @param data Input data to be managed via `variables` field.
     */
    fun setVariables(data: HashMap<String, Any?>) {
        // The caller's map is kept by reference, so later changes to it are seen by following
        // evaluations.
        variables = data
    }

    /******************************  Operators  ******************************/

    /**
     * Greater than, for numbers or strings.
     */
    @Suppress("unused")
    private fun greaterThan(array: JSONArray): Boolean {
        val operands = resolveOperands(array)

        val a1: Any? = operands.first
        val a2: Any? = operands.second

        // Mixed or null operands give false, so a missing variable never passes the "AndNotNull"
        // checks.
        return if (a1 is Number && a2 is Number) {
            greaterThanNumbers(a1, a2)
        } else if (a1 is String && a2 is String) {
            greaterThanStrings(a1, a2)
        } else {
            false
        }
    }
    private fun greaterThanNumbers(left: Number, right: Number): Boolean {
        return left.toDouble() > right.toDouble()
    }
    private fun greaterThanStrings(left: String, right: String): Boolean {
        return (
                left.compareTo(right, ignoreCase = false)
                        > 0)
    }

    /**
     * Smaller than, for numbers or strings.
     */
    @Suppress("unused")
    private fun smallerThan(array: JSONArray): Boolean {
        val operands = resolveOperands(array)

        val a1: Any? = operands.first
        val a2: Any? = operands.second

        return if (a1 is Number && a2 is Number) {
            lessThanNumbers(a1, a2)
        } else if (a1 is String && a2 is String) {
            lessThanStrings(a1, a2)
        } else {
            false
        }
    }
    private fun lessThanNumbers(left: Number, right: Number): Boolean {
        return left.toDouble() < right.toDouble()
    }
    private fun lessThanStrings(left: String, right: String): Boolean {
        return (
                left.compareTo(right, ignoreCase = false)
                        < 0)
    }

    /**
     * String comparison - Checks if first input string contains second one.
     */
    @Suppress("unused")
    private fun stringContains(array: JSONArray): Boolean {
        val operands = resolveOperands(array)

        val a1 = operands.first
        val a2 = operands.second

        // Both sides are lowercased with the default locale and trimmed of characters up to space,
        // e.g. " Foo " contains "fo ". A blank second operand matches any string.
        return if (a1 is String && a2 is String) {
            (a1.lowercase(Locale.getDefault()).trim { it <= ' ' }.contains(
                a2.lowercase(Locale.getDefault()).trim { it <= ' ' }
            ))
        } else {
            false
        }
    }

    /**
     * String comparison - Checks if first input string does not contain second one.
     */
    @Suppress("unused")
    private fun stringNotContains(array: JSONArray): Boolean {
        // Also true when either operand is not a string.
        return !stringContains(array)
    }

    /**
     * Logical AND.
     */
    @Suppress("unused")
    private fun allTrue(array: JSONArray): Boolean {
        return matchesAll(array, true)
    }

    /**
     * Logical OR.
     */
    @Suppress("unused")
    private fun or(array: JSONArray): Boolean {
        return matchesAll(array, false)
    }

    private fun matchesAll(array: JSONArray, conjunction: Boolean): Boolean {
        for (i in 0 until array.length()) {
            val rule: JSONObject
            try {
                rule = array.getJSONObject(i)
            } catch (jsonException: JSONException) {
                val operatorName = if (conjunction) "and" else "or"
                throw ACTalnoTiaException(
                    "Operator \"$operatorName\" not mapped to an object at index $i"
                )
            }
            // Stops at the first rule that disagrees with the conjunction. With an empty array
            // "and" yields true and "or" yields false.
            if (conjunction != evaluateOperator(rule)) {
                return !conjunction
            }
        }
        return conjunction
    }

    /**
     * Equality of the operands.
     */
    @Suppress("unused")
    private fun isEqual(array: JSONArray): Boolean {
        val operands = resolveOperands(array)
        // Compared with equals, so the literal's JSON type must match the variable's type, e.g.
        // Integer 5 is not equal to Double 5.0. A missing variable equals only a null literal.
        return operands.second == operands.first
    }

    /**
     * Inequality of the operands.
     */
    @Suppress("unused")
    private fun notEqual(array: JSONArray): Boolean {
        return !isEqual(array)
    }

    /**
     * Checks that a variable is set to a number or a non-blank string.
     */
    @Suppress("unused")
    private fun isSet(propertyNameArray: JSONArray): Boolean {
        val propertyValue = resolveVariable(propertyNameArray)
        // Only Double values count as numbers here; an Integer or Long variable is treated as not
        // set. Double.toString() is never blank, so any Double counts as set.
        val propertyValueDouble = if (propertyValue is Double) propertyValue else null
        val propertyValueString = if (propertyValue is String) propertyValue else null
        return (
                propertyValueDouble != null &&
                        !propertyValueDouble.toString().isBlank() || (
                        propertyValueString != null &&
                                !propertyValueString.isBlank()))
    }

    /**
     * Check if a single property is true.
     */
    @Suppress("unused")
    private fun isTrue(propertyNameArray: JSONArray): Boolean {
        val propertyValue = resolveVariable(propertyNameArray)

        // A missing variable gives false, but a non-Boolean value makes the cast throw
        // ClassCastException.
        return propertyValue as Boolean? ?: false
    }

    /**
     * Check if a single property is false.
     */
    @Suppress("unused")
    private fun isFalse(propertyNameArray: JSONArray): Boolean {
        val propertyValue = resolveVariable(propertyNameArray) as Boolean?

        return if (propertyValue != null) !propertyValue else true
    }

    /**
     * Checks that a variable is neither a non-empty list nor a non-blank string.
     */
    @Suppress("unused")
    private fun isNotSet(propertyNameArray: JSONArray): Boolean {
        val propertyValue = resolveVariable(propertyNameArray)
        val propertyValueArrayList =
            if (propertyValue is ArrayList<*>) propertyValue else null
        val isEmptyPropertyValueArrayList =
            propertyValueArrayList == null ||
                    propertyValueArrayList.isEmpty()

        val propertyValueString = if (propertyValue is String) propertyValue else null
        val isEmptyPropertyValueString =
            propertyValueString == null ||
                    propertyValueString.isBlank()

        // Also true for any value that is neither a list nor a string, such as a number or
        // Boolean, so this is not the negation of isSet.
        return isEmptyPropertyValueArrayList &&
                isEmptyPropertyValueString
    }

    /**
     * Array contains all elements from another array.
     */
    @Suppress("unused")
    private fun arrayContainsAll(array: JSONArray): Boolean {
        val operands: Pair<Any?, Any?> = resolveOperands(array)
        try {
            val a1 = operands.first
            var a1Array: ArrayList<String>? = null
            if (a1 is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                a1Array = a1 as ArrayList<String>
            }
            if (a1 is JSONArray) {
                a1Array = toStringList(a1)
            }

            if (a1Array == null) {
                return false
            }

            val a2 = operands.second
            // The literal must be a JSONArray; any other type throws ClassCastException, which the
            // JSONException handler does not catch. Elements are compared via toString, e.g. 1
            // becomes "1" and 1.0 becomes "1.0". An empty literal array always gives true.
            val a2Array = toStringList(a2 as JSONArray)

            return (a1Array).containsAll(a2Array)
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
            return false
        }
    }

    /**
     * Array does not contain all elements from another array.
     */
    @Suppress("unused")
    private fun arrayNotContainsAll(array: JSONArray): Boolean {
        // Also true when the variable is missing or not a list, because arrayContainsAll then
        // returns false.
        return !arrayContainsAll(array)
    }

    /**
     * Equivalent elements in array.
     */
    @Suppress("unused")
    private fun arrayEquals(array: JSONArray): Boolean {
        val operands = resolveOperands(array)
        try {
            val a1 = operands.first
            var a1Array: ArrayList<String>? = null
            if (a1 is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                a1Array = a1 as ArrayList<String>
            }
            if (a1 is JSONArray) {
                a1Array = toStringList(a1)
            }

            // An empty or missing variable list never matches, even against an empty literal
            // array.
            if (a1Array == null || a1Array.isEmpty()) {
                return false
            }

            val a2 =operands.second
            val a2Array = toStringList(a2 as JSONArray)

            return sameElements(a1Array, a2Array)
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
            return false
        }
    }

    private fun sameElements(
        array1: ArrayList<String>,
        array2: ArrayList<String>
    ): Boolean {
        // Mutual containment ignores order and duplicates, e.g. ["a","a","b"] equals ["b","a"].
        val subSetCondition = (array2).containsAll(array1)
        val containsSetCondition = array1.containsAll(array2)
        return subSetCondition && containsSetCondition
    }

    /**
     * Array different elements from another array.
     */
    @Suppress("unused")
    private fun arrayNotEquals(array: JSONArray): Boolean {
        return !arrayEquals(array)
    }
    /****************************************************************************/

    /**
     * Resolves the left and right operand of an operator into the corresponding
     * operand data structures.
     */
    private fun resolveOperands(array: JSONArray)
            : Pair<Any?, Any?> {

        if (array.length() != 2) {
            throw ACTalnoTiaException(
                "Logic array does not contain required fields: $array"
            )
        }

        // Operand order in the array does not matter: the element that is an object with a "var"
        // key names the variable, any other element is the literal. The result is always (variable
        // value, literal), e.g. [5, {"var":"age"}] and [{"var":"age"}, 5] both give
        // (variables["age"], 5). With two vars the last one wins and the literal is null; with no
        // var the lookup uses a null key.
        var a1: String? = null // This is NOT the left operand.
        var a2: Any? = null // This is NOT the right operand.

        for (i in 0 until array.length()) {
            var anyObject: Any? = null

            try {
                anyObject = array[i]

                if (anyObject is JSONObject) {
                    val varObject = anyObject.get("var")
                    var varAsInt: Int? = null
                    // A Double var name is truncated to an integer key, e.g. {"var": 3.0} or
                    // {"var": 3.7} both look up "3". Any other type goes through getString, and a
                    // missing "var" key throws and is rethrown as ACTalnoTiaException.
                    if (varObject is Double) {
                        varAsInt = varObject.toInt()
                    }
                    a1 = if (varAsInt != null) {
                        varAsInt.toString()
                    } else anyObject.getString("var")
                } else {
                    a2 = anyObject
                }
            } catch (jsonException: JSONException) {
                throw ACTalnoTiaException(
                    "Logic array cannot be accessed: $array"
                )
            }
        }

        return Pair(variables[a1], a2)
    }

    /**
     * Resolves the value of the single variable referenced by the array.
     */
    private fun resolveVariable(array: JSONArray): Any? {
        if (array.length() != 1) {
            throw ACTalnoTiaException(
                "Logic array does not contain required fields: $array"
            )
        }

        var a1: String? = null // This is NOT the left operand.

        for (i in 0 until array.length()) {
            var anyObject: Any? = null

            try {
                anyObject = array[i]

                if (anyObject is JSONObject) {
                    val varObject = anyObject.get("var")
                    var varAsInt: Int? = null
                    if (varObject is Double) {
                        varAsInt = varObject.toInt()
                    }
                    a1 = if (varAsInt != null) {
                        varAsInt.toString()
                    } else anyObject.getString("var")
                }
            } catch (jsonException: JSONException) {
                throw ACTalnoTiaException(
                    "Logic array cannot be accessed: $array"
                )
            }
        }

        return variables[a1]
    }

    /**
     * The logic rule may contain more than one operator. Therefore, the first
     * operator found must be processed and the JSON equivalent of its operands
     * returned.
     */
    private fun extractOperator(
        logicSegment: JSONObject
    ): Pair<String?, JSONArray> {

        val jsonIterator = logicSegment.keys()
        var key: String? = null
        // Only the first key returned by keys() is used; any further keys in the object are
        // ignored. An empty object throws.
        if (jsonIterator.hasNext()) {
            key = jsonIterator.next()
        }
        if (key == null) {
            throw ACTalnoTiaException("Operator not found")
        }
        var resolved: JSONArray? = null
        try {
            // The operator's value must be a JSONArray, even for single-variable operators such as
            // isTrue.
            resolved = logicSegment.getJSONArray(key)
        } catch (jsonException: JSONException) {
            throw ACTalnoTiaException(
                "Operator logic access error",
                jsonException
            )
        }
        return Pair(key, resolved)
    }

    private fun evaluateOperator(logicSegment: JSONObject): Boolean {
        val operator = extractOperator(logicSegment)
        val operatorName = operator.first
        val operatorsJSONArray = operator.second

        if (operatorName != null) {
            when (operatorName) {

                "isTrue" -> return isTrue(operatorsJSONArray)
                "isNotSet" -> return isNotSet(operatorsJSONArray)
                "isFalse" -> return isFalse(operatorsJSONArray)
                "==" -> return isEqual(operatorsJSONArray)
                "!=" -> return notEqual(operatorsJSONArray)
                "greaterThanAndNotNull" -> return greaterThan(operatorsJSONArray)
                "smallerThanAndNotNull" -> return smallerThan(operatorsJSONArray)
                "stringContains" -> return stringContains(operatorsJSONArray)
                "stringNotContains" -> return stringNotContains(operatorsJSONArray)
                "arrayContainsAll" -> return arrayContainsAll(operatorsJSONArray)
                "arrayNotContainsAll" -> return arrayNotContainsAll(operatorsJSONArray)
                "isSet" -> return isSet(operatorsJSONArray)
                "arrayEquals" -> return arrayEquals(operatorsJSONArray)
                "arrayNotEquals" -> return arrayNotEquals(operatorsJSONArray)
                "and" -> return allTrue(operatorsJSONArray)
                "or" -> return or(operatorsJSONArray)

            }
        }
        // Reached for any name not listed above, so adding an operator needs a branch here.
        throw ACTalnoTiaException("Operator \"$operatorName\" not supported")
    }

    private fun toStringList(array: JSONArray): ArrayList<String> {
        val stringList = ArrayList<String>()
        for (i in 0 until array.length()) {
            // JSON null elements become the string "null".
            stringList.add(array.get(i).toString())
        }
        return stringList
    }

    /****************************  Calculations  ****************************/

    /**
     * Computes the value of a calculation rule such as a score formula, e.g.
     * {"+": [{"var": "12"}, {"*": [2, {"var": "13"}]}]}, against data given as a map of variable
     * name to value (the current variables when data is no map). Arithmetic on a missing or
     * non-numeric operand gives NaN; comparisons and "and", "or", "!" give booleans.
     */
    @Throws(ACTalnoTiaException::class)
    fun evaluate(expression: Map<String, Any>, data: Any?): Any? {
        val values: Map<*, *> = (data as? Map<*, *>) ?: variables
        return calculate(expression, values)
    }

    private fun calculate(node: Any?, values: Map<*, *>): Any? = when (node) {
        is Map<*, *> -> calculateOperator(node, values)
        is List<*> -> node.map { calculate(it, values) }
        else -> node
    }

    private fun calculateOperator(node: Map<*, *>, values: Map<*, *>): Any? {
        val operatorName = node.keys.firstOrNull()?.toString() ?: throw ACTalnoTiaException("Operator not found")
        val rawOperands = node[operatorName]
        val operands: List<Any?> = if (rawOperands is List<*>) rawOperands else listOf(rawOperands)
        when (operatorName) {
            "var" -> {
                // As in resolveOperands, a Double name is truncated to an integer key.
                val name = calculate(operands.getOrNull(0), values)
                val key = if (name is Double) name.toInt().toString() else name?.toString()
                return values[key] ?: calculate(operands.getOrNull(1), values)
            }
            "if" -> {
                // [condition, then, condition, then, ..., else]
                var i = 0
                while (i + 1 < operands.size) {
                    if (isTruthy(calculate(operands[i], values))) return calculate(operands[i + 1], values)
                    i += 2
                }
                return if (i < operands.size) calculate(operands[i], values) else null
            }
        }
        val args = operands.map { calculate(it, values) }
        val numbers = args.map { toNumber(it) }
        return when (operatorName) {
            "+" -> numbers.fold(0.0) { sum, n -> sum + n }
            "*" -> numbers.fold(1.0) { product, n -> product * n }
            "-" -> if (numbers.size == 1) -numbers[0] else numbers.getOrElse(0) { Double.NaN } - numbers.getOrElse(1) { Double.NaN }
            "/" -> numbers.getOrElse(0) { Double.NaN } / numbers.getOrElse(1) { Double.NaN }
            "%" -> numbers.getOrElse(0) { Double.NaN } % numbers.getOrElse(1) { Double.NaN }
            "min" -> numbers.minOrNull()
            "max" -> numbers.maxOrNull()
            ">" -> numbers.getOrElse(0) { Double.NaN } > numbers.getOrElse(1) { Double.NaN }
            ">=" -> numbers.getOrElse(0) { Double.NaN } >= numbers.getOrElse(1) { Double.NaN }
            "<" -> numbers.getOrElse(0) { Double.NaN } < numbers.getOrElse(1) { Double.NaN }
            "<=" -> numbers.getOrElse(0) { Double.NaN } <= numbers.getOrElse(1) { Double.NaN }
            "==", "===" -> sameValue(args.getOrNull(0), args.getOrNull(1))
            "!=", "!==" -> !sameValue(args.getOrNull(0), args.getOrNull(1))
            "and" -> args.all { isTruthy(it) }
            "or" -> args.any { isTruthy(it) }
            "!" -> !isTruthy(args.getOrNull(0))
            else -> throw ACTalnoTiaException("Operator \"$operatorName\" not supported")
        }
    }

    private fun toNumber(value: Any?): Double = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: Double.NaN
        is Boolean -> if (value) 1.0 else 0.0
        else -> Double.NaN
    }

    private fun sameValue(left: Any?, right: Any?): Boolean =
        if (left is Number && right is Number) left.toDouble() == right.toDouble() else left == right

    private fun isTruthy(value: Any?): Boolean = when (value) {
        null -> false
        is Boolean -> value
        is Number -> value.toDouble() != 0.0 && !value.toDouble().isNaN()
        is String -> value.isNotEmpty()
        is Collection<*> -> value.isNotEmpty()
        else -> true
    }

}
