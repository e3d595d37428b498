// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A query over a table or a collection. Conditions are ANDed; or() starts a new alternative
 * (so A or() B C means A OR (B AND C)). Sort runs before limit.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Supplier<List<E>> source;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private Comparator<Object> order;
    private long limit = -1;

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        alternatives.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        alternatives.get(alternatives.size() - 1).add(row -> test.test(Store.read(row, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            String needle = value.toLowerCase(Locale.ROOT);
            return add(fieldName, v -> v != null && v.toString().toLowerCase(Locale.ROOT).contains(needle));
        }
        return add(fieldName, v -> v != null && v.toString().contains(value));
    }

    /** Matches a value equal to one of {@code values}; an empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> wanted = Arrays.asList(values);
        return add(fieldName, wanted::contains);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v != null && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Nulls come first in ascending order, as in Realm. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> byField = Comparator.comparing(row -> (Comparable) Store.read(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    /** Runs the query as it is now; the returned results keep running it after each change. */
    public RealmResults<E> findAll() {
        List<List<Predicate<Object>>> conditions = new ArrayList<>();
        for (List<Predicate<Object>> all : alternatives) {
            if (!all.isEmpty()) {
                conditions.add(new ArrayList<>(all));
            }
        }
        Comparator<Object> sorted = order;
        long max = limit;
        return new RealmResults<>(realm, () -> {
            List<E> rows = new ArrayList<>();
            for (E row : source.get()) {
                if (conditions.isEmpty() || conditions.stream().anyMatch(all -> all.stream().allMatch(p -> p.test(row)))) {
                    rows.add(row);
                }
            }
            if (sorted != null) {
                rows.sort(sorted);
            }
            return max >= 0 && rows.size() > max ? new ArrayList<>(rows.subList(0, (int) max)) : rows;
        });
    }

    /** Already loaded; its listeners get one first call from the Looper, as when an async query completes. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.listeners.postLoaded();
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
