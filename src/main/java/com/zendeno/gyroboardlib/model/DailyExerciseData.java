/*
 * Plain entity holding only a nullable Long id, created empty or with a key and changed through
 * setId.
 */
package com.zendeno.gyroboardlib.model;

/**
 * The row key alone: no caller reads or writes any other member yet.
 */
public class DailyExerciseData {

    private Long id;

    public DailyExerciseData() {
    }

    public DailyExerciseData(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
