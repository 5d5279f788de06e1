/*
 * Maps device-model identifier codes to localized display text read from Android string resources.
 * String constants, grouped in nested classes by product category, are the keys, and the two
 * static lookup methods switch on a code and read the matching resource through the supplied
 * Context. One returns only the model's description resource; the other joins the model's title
 * and description with a single space. A null or unrecognized code yields the status_unknown text,
 * and a null Context yields null. The class keeps no state, so the methods can be called in any
 * order and from any caller holding a Context.
 */
package com.cylevia.smartmotion.data;

import android.content.Context;

import com.cylevia.smartmotion.smartapp.android.R;

/**
 * The nested classes are inner (non-static) classes that hold only static final String fields set
 * from literals. That makes each field a compile-time constant, and only compile-time constants
 * can be case labels in the switches below. Replacing a literal with a computed value would stop
 * both switches from compiling.
 */
public class SmartMotionDevice {
    /**
     * Each value is spelled exactly like its constant's name. Entries come in Training and
     * Exercise pairs for six activity families, so a new family would follow the pattern by adding
     * both members.
     */
    public class Action {
        public static final String BalanceTraining = "BalanceTraining";
        public static final String BalanceExercise = "BalanceExercise";

        public static final String ControlTraining = "ControlTraining";
        public static final String ControlExercise = "ControlExercise";

        public static final String EnduranceTraining = "EnduranceTraining";
        public static final String EnduranceExercise = "EnduranceExercise";

        public static final String RotationTraining = "RotationTraining";
        public static final String RotationExercise = "RotationExercise";

        public static final String SmartSensorTraining = "SmartSensorTraining";
        public static final String SmartSensorExercise = "SmartSensorExercise";

        public static final String FitnessCounterTraining = "FitnessCounterTraining";
        public static final String FitnessCounterExercise = "FitnessCounterExercise";
    }

    /**
     * The fitness category: one category-level code plus nested classes holding per-model codes.
     */
    public class SmartFitness {
        /**
         * This eight-character code is shorter than the twelve-character model codes. Neither
         * lookup method has a case for it, so passing it returns the status_unknown text.
         */
        public static final String UniqueIdentifier = "Qe1eeBQG";

        /**
         * Holds a single model code, which both switches map to the p759 title and description
         * resources.
         */
        public class SportsArt {
            public static final String P759 = "fPkJCoOv2nUW";
        }

        /**
         * Fitness model codes. The order of these constants has no effect, because the switches
         * match by value. Each code needs a case in both methods, backed by a matching _title and
         * _description resource pair.
         */
        public class JianLing {
            public static final String JL_J300_06 = "nlHJUZzLMIAm";

            public static final String JL_J300_18 = "HnRdjR5VDARw";

            public static final String JL_J300_04 = "Hd4Pu1pLEJV4";

            public static final String JL_J300_16 = "pEku0TZEKxPo";

            public static final String JL_J300_03 = "ehY8vAle6xSz";

            public static final String JL_J300_02 = "rbIw6Xavz0B2";

            public static final String JL_J300_01 = "SFCx2Eu0wfae";

            public static final String JL_J300_11A = "rmQxwAeI5Xk8";

            /**
             * Although it sits among the J300 codes, this model's resources are keyed with the
             * lowercase j200a_08 segment rather than a j300 one.
             */
            public static final String JL_J200A_08 = "RazYdU8nZztn";

            public static final String JL_J300_09 = "n7qIGbkPJx5E";

            public static final String JL_J300_12 = "t9GwVDytIyZv";

            public static final String JL_J300_05 = "NjoMNcywTFsK";

            public static final String JL_J300_10 = "YbtCmvBRVzJF";

            public static final String JL_J300_15 = "KQVNBvNRrdpr";

            /**
             * This code's resource keys use the t300_led segment, so they differ in prefix from
             * the j300 entries around it.
             */
            public static final String JL_T300_LED = "H4eg9macDTGg";

        }
    }

    /**
     * The rehabilitation category. It follows the same layout as SmartFitness: an unmatched
     * category code plus nested per-model codes.
     */
    public class SmartRehabilitation {
        /**
         * This code is also left out of both switches, so it resolves to the status_unknown text.
         */
        public static final String UniqueIdentifier = "STGIx4VP";

        /**
         * Resource keys for these models drop the nested class segment and split letters from
         * digits. For example, JL_SM101 maps to
         * smartmotion_device_smart_rehabilitation_jl_sm_101_description, so keys cannot be built
         * mechanically from the constant name.
         */
        public class JianLing {
            public static final String JL_SM101 = "gy3b3paKQfVP";

            public static final String JL_SM103 = "dc5V1m6AZDYC";

            public static final String JL_SM107 = "RRtDcKBiHo7K";

            public static final String JL_SM117 = "8zAhJzLucVpx";

            public static final String JL_SM161 = "exFHA6I6FUxO";

            public static final String JL_SM171 = "e3kZLxVtPVvu";

            public static final String JL_SM175 = "lVJKWbHF1A1B";

            public static final String JL_SM141 = "E5akikeiUEfE";

            public static final String JL_SM165 = "TOHoFfDyjqSm";

            public static final String JL_SM150 = "q6A8Hmt96ThQ";

            /**
             * The SMK codes are distinct from the SM codes with the same digits. For example,
             * JL_SMK171 and JL_SM171 hold different values and read separate resources (jl_smk_171
             * versus jl_sm_171).
             */
            public static final String JL_SMK171 = "xmmUG3Us0gT1";

            public static final String JL_SMK201 = "FvbGkhmxJgPJ";

            public static final String JL_SMK203 = "vfIT7rM99AyX";

            public static final String JL_SMK207 = "0GRmje4gjxA3";

        }
    }

    /**
     * The board category, laid out like the other two, with one unmatched category code.
     */
    public class Smartboard {
        public static final String UniqueIdentifier = "DJw90BdZ";

        /**
         * Holds a single model code.
         */
        public class JianLing {
            /**
             * Both methods map this code to resources whose keys contain the smart_board segment
             * followed by jl_sb_01.
             */
            public static final String JL_SB01 = "32Ap5Ou20Mfc";

        }
    }

    /**
     * 通过设备标识获取设备型号名称
     *
     * @param context    上下文
     * @param deviceUniq 设备标识
     * @return 设备名称
     */
    public static String deviceModelNameFromUniqueIdentifier(Context context, String deviceUniq) {
        // With no Context there is no way to read any resource, so the method returns null instead
        // of text. Callers must handle a null result.
        if (context == null) {
            return null;
        }

        // This guard is needed because a switch on a null String throws NullPointerException. A
        // null code therefore gets the same unknown text as an unrecognized one.
        if (deviceUniq == null) {
            return context.getString(R.string.status_unknown);
        }

        // Declared without an initializer. Every branch, including default, assigns it, which
        // satisfies the compiler's definite-assignment check. Removing the default branch would
        // make the return fail to compile.
        String deviceModelName;
        // A String switch matches with equals, so matching is exact and case-sensitive. A code
        // that differs only in letter case, carries surrounding whitespace, or is empty falls to
        // default. Case values must be unique across all three categories, so a new constant that
        // equals an existing one makes this switch fail to compile.
        switch (deviceUniq) {
            // Each case reads only the model's _description resource, never the _title. For
            // JL_J300_06, the result is the text of
            // smartmotion_device_smart_fitness_jianling_jl_j300_06_description.
            case SmartFitness.JianLing.JL_J300_06:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_06_description);
                break;
            case SmartFitness.JianLing.JL_J300_18:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_18_description);
                break;
            case SmartFitness.JianLing.JL_J300_04:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_04_description);
                break;
            case SmartFitness.JianLing.JL_J300_16:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_16_description);
                break;
            case SmartFitness.JianLing.JL_J300_03:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_03_description);
                break;
            case SmartFitness.JianLing.JL_J300_02:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_02_description);
                break;
            case SmartFitness.JianLing.JL_J300_01:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_01_description);
                break;
            case SmartFitness.JianLing.JL_J300_11A:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_11a_description);
                break;
            case SmartFitness.JianLing.JL_J200A_08:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j200a_08_description);
                break;
            case SmartFitness.JianLing.JL_J300_09:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_09_description);
                break;
            case SmartFitness.JianLing.JL_J300_12:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_12_description);
                break;
            case SmartFitness.JianLing.JL_J300_05:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_05_description);
                break;
            case SmartFitness.JianLing.JL_J300_10:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_10_description);
                break;
            case SmartFitness.JianLing.JL_J300_15:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_15_description);
                break;
            case SmartFitness.JianLing.JL_T300_LED:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_t300_led_description);
                break;

            // The single-model class shares this switch with the multi-model classes. Only the
            // constant's value matters, not which nested class declares it.
            case SmartFitness.SportsArt.P759:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_fitness_sportsart_p759_description);
                break;

            // The rehabilitation cases follow the key pattern noted at the nested class, with an
            // underscore between sm or smk and the digits.
            case SmartRehabilitation.JianLing.JL_SM101:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_101_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM103:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_103_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM107:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_107_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM117:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_117_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM161:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_161_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM171:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_171_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM175:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_175_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM141:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_141_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM165:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_165_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM150:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_150_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK171:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_171_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK201:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_201_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK203:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_203_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK207:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_207_description);
                break;

            // The board model reads its description resource the same way as the other categories.
            case Smartboard.JianLing.JL_SB01:
                deviceModelName = context.getString(R.string.smartmotion_device_smart_board_jianling_jl_sb_01_description);
                break;

            // This branch catches every code not listed above, including the three category-level
            // UniqueIdentifier codes and the empty string.
            default:
                deviceModelName = context.getString(R.string.status_unknown);
        }

        // The returned text is never null here, since every branch assigns a value read through
        // the non-null Context.
        return deviceModelName;
    }

    /**
     * 通过设备标识获取设备型号描述
     *
     * @param context    上下文
     * @param deviceUniq 设备标识
     * @return 设备描述
     */
    public static String deviceModelDescriptionFromUniqueIdentifier(Context context, String deviceUniq) {
        // Same null-Context rule as the name lookup: no resource can be read, so the result is
        // null.
        if (context == null) {
            return null;
        }

        // Prevents the NullPointerException that switching on a null String would throw, and keeps
        // the result consistent with the name lookup for a null code.
        if (deviceUniq == null) {
            return context.getString(R.string.status_unknown);
        }

        // Like the name lookup, every branch including default assigns this variable before the
        // return.
        String deviceModelDesc;
        // This switch must list the same codes as the one in deviceModelNameFromUniqueIdentifier.
        // A model added to only one switch shows real text in one method and the unknown text in
        // the other.
        switch (deviceUniq) {
            // Each case concatenates the model's _title text, one space and its _description text.
            // If the title read "A" and the description read "B", the result would be "A B", and
            // the second half would equal what deviceModelNameFromUniqueIdentifier returns for the
            // same code.
            case SmartFitness.JianLing.JL_J300_06:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_06_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_06_description);
                break;
            case SmartFitness.JianLing.JL_J300_18:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_18_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_18_description);
                break;
            case SmartFitness.JianLing.JL_J300_04:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_04_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_04_description);
                break;
            case SmartFitness.JianLing.JL_J300_16:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_16_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_16_description);
                break;
            case SmartFitness.JianLing.JL_J300_03:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_03_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_03_description);
                break;
            case SmartFitness.JianLing.JL_J300_02:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_02_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_02_description);
                break;
            case SmartFitness.JianLing.JL_J300_01:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_01_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_01_description);
                break;
            case SmartFitness.JianLing.JL_J300_11A:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_11a_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_11a_description);
                break;
            case SmartFitness.JianLing.JL_J200A_08:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j200a_08_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j200a_08_description);
                break;
            case SmartFitness.JianLing.JL_J300_09:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_09_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_09_description);
                break;
            case SmartFitness.JianLing.JL_J300_12:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_12_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_12_description);
                break;
            case SmartFitness.JianLing.JL_J300_05:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_05_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_05_description);
                break;
            case SmartFitness.JianLing.JL_J300_10:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_10_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_10_description);
                break;
            case SmartFitness.JianLing.JL_J300_15:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_15_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_j300_15_description);
                break;
            case SmartFitness.JianLing.JL_T300_LED:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_t300_led_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_jianling_jl_t300_led_description);
                break;

            // The same title, space and description joining applies to the single-model class,
            // using its p759 resource pair.
            case SmartFitness.SportsArt.P759:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_fitness_sportsart_p759_title) + " " + context.getString(R.string.smartmotion_device_smart_fitness_sportsart_p759_description);
                break;

            // The rehabilitation title and description keys share the split sm or smk segment plus
            // digits, differing only in the _title or _description suffix.
            case SmartRehabilitation.JianLing.JL_SM101:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_101_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_101_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM103:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_103_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_103_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM107:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_107_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_107_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM117:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_117_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_117_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM161:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_161_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_161_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM171:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_171_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_171_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM175:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_175_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_175_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM141:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_141_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_141_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM165:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_165_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_165_description);
                break;
            case SmartRehabilitation.JianLing.JL_SM150:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_150_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_sm_150_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK171:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_171_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_171_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK201:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_201_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_201_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK203:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_203_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_203_description);
                break;
            case SmartRehabilitation.JianLing.JL_SMK207:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_207_title) + " " + context.getString(R.string.smartmotion_device_smart_rehabilitation_jl_smk_207_description);
                break;

            // The board model joins its title and description resources in the same way.
            case Smartboard.JianLing.JL_SB01:
                deviceModelDesc = context.getString(R.string.smartmotion_device_smart_board_jianling_jl_sb_01_title) + " " + context.getString(R.string.smartmotion_device_smart_board_jianling_jl_sb_01_description);
                break;

            // Unknown codes get the status_unknown text alone, not joined with any title. Both
            // lookup methods therefore return identical text for an unrecognized code.
            default:
                deviceModelDesc = context.getString(R.string.status_unknown);
        }

        // The description is built fresh on each call from the current Context's resources, so the
        // language of the result follows whatever locale that Context resolves strings in.
        return deviceModelDesc;
    }
}
