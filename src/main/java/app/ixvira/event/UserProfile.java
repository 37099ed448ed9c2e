/*
 * Gson model for a user event: the base device fields plus age, gender, user ID, a set of e-mails
 * and a free-form extra map.
 */
package app.ixvira.event;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class UserProfile extends DeviceInfoBase {
    /**
     * Unmasked once at class load by reveal; every new profile starts with this gender.
     */
    private static final String defaultGender = reveal("");

    @SerializedName(value = "age")
    private int age = -1;

    @SerializedName(value = "gender")
    private String gender = defaultGender;

    @SerializedName(value = "userId")
    private String userId = "";

    /**
     * A Set drops duplicate addresses. setEmails and setExtra store the caller's collection
     * itself, so the caller's later changes show up here.
     */
    @SerializedName(value = "emails")
    private Set<String> emails = new HashSet<>();

    /**
     * Gson writes each map value according to its runtime type.
     */
    @SerializedName(value = "extra")
    private Map<String, Object> extra = new HashMap<>();

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Set<String> getEmails() {
        return emails;
    }

    public void setEmails(Set<String> emails) {
        this.emails = emails;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    // Unmasks a string constant
    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        // Keys cycle every seven chars, so position 7 uses mask(0) again.
        for (int pos = 0; pos < chars.length; pos++)
            chars[pos] = (char) (chars[pos] ^ mask(pos % 7));
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0: return 67;
            case 1: return 91;
            case 2: return 52;
            case 3: return 99;
            case 4: return 73;
            case 5: return 56;
            default: return 88;
        }
    }
}
