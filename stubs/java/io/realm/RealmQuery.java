// Stands in for io.realm.RealmQuery of Realm Java, whose Android library needs a native part that cannot load here.
// Conditions are joined by AND; or() starts a new group, so AND binds tighter than OR.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private static final class Term {
        final Field field;
        final Condition condition;
        final boolean negated;

        Term(Field field, Condition condition, boolean negated) {
            this.field = field;
            this.condition = condition;
            this.negated = negated;
        }

        boolean matches(Object row) {
            return condition.matches(Realm.read(field, row)) != negated;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Term>> groups = new ArrayList<>();
    private boolean negateNext;
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, it -> Objects.equals(it, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // Lowercasing with Locale.ROOT folds letters of any script here, while the library folds
        // case only for Latin-1 characters.
        return add(fieldName, it -> it instanceof String && (casing == Case.SENSITIVE
                ? ((String) it).contains(value)
                : ((String) it).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        List<String> accepted = Arrays.asList(values);
        return add(fieldName, accepted::contains);
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortField = field(fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    public long count() {
        return find().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    public E findFirst() {
        List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        groups.get(groups.size() - 1).add(new Term(field(fieldName), condition, negateNext));
        negateNext = false;
        return this;
    }

    private Field field(String fieldName) {
        // A dotted path into a linked object is not found here and throws, whereas the library
        // follows such link paths.
        Field field = Realm.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        return field;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            if (matches(row)) found.add(row);
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> {
                Comparable left = (Comparable) Realm.read(sortField, a);
                Comparable right = (Comparable) Realm.read(sortField, b);
                if (left == null || right == null) return left == null ? (right == null ? 0 : -1) : 1;
                return left.compareTo(right);
            };
            Collections.sort(found, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return found;
    }

    private boolean matches(E row) {
        for (List<Term> group : groups) {
            boolean all = true;
            for (Term term : group) {
                if (!term.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) return true;
        }
        return false;
    }
}
