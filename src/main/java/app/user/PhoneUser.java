/*
 * Holds the four strings of a phone-based account, username, password, phone number and phone auth
 * token, which are set once in the constructor and read back through getters.
 */
package app.user;

import androidx.core.util.Preconditions;

public class PhoneUser {
    private String password;
    private String phoneAuthToken;
    private String phoneNumber;
    private String username;

    /**
     * Every argument is checked before any field is assigned, so a null throws
     * NullPointerException and no half-built object results.
     */
    public PhoneUser(String username, String password, String phoneNumber, String phoneAuthToken) {
        Preconditions.checkNotNull(username);
        Preconditions.checkNotNull(password);
        Preconditions.checkNotNull(phoneNumber);
        Preconditions.checkNotNull(phoneAuthToken);
        this.username = username;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.phoneAuthToken = phoneAuthToken;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getUsername() {
        return this.username;
    }

    @Override
    public String toString() {
        // Produces, for example, PhoneUser{username='a', password='b', phoneNumber='c',
        // phoneAuthToken='d'}, with each value closed by the quote char q.
        StringBuilder sb = new StringBuilder();
        sb.append("PhoneUser{");
        sb.append("username='");
        char q = '\'';
        sb.append(this.username);
        sb.append(q);
        sb.append(", password='");
        sb.append(this.password);
        sb.append(q);
        sb.append(", phoneNumber='");
        sb.append(this.phoneNumber);
        sb.append(q);
        sb.append(", phoneAuthToken='");
        sb.append(this.phoneAuthToken);
        sb.append(q);
        sb.append('}');
        return sb.toString();
    }
}
