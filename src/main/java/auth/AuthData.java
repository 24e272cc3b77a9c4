package auth;

import app.checks.NullChecks;

/**
 * AuthData data holder.
 */
public final class AuthData {
    /**
     * The EXT password data
     */
    public final String extPassword;
    /**
     * The EXT password data ext
     */
    public final String extPasswordExt;
    /**
     * The password data
     */
    public final String password;
    /**
     * The password data ext
     */
    public final String passwordExt;
    /**
     * The password data SHA
     */
    public final String passwordSha;
    /**
     * Salt data
     */
    public final String passwordShaSalt;

    /**
     * Instantiates a new Auth data.
     *
     * @param extPasswordData    the ext password data
     * @param extPasswordDataExt the ext password data ext
     * @param passwordData       the password data
     * @param passwordDataExt    the password data ext
     * @param passwordDataSHA    the password data SHA
     * @param passwordDataSHASalt the password data SHA salt
     */
    public AuthData(String extPasswordData, String extPasswordDataExt, String passwordData,
                    String passwordDataExt, String passwordDataSHA, String passwordDataSHASalt)
    {
        NullChecks.requireParameterNotNull(extPasswordData, "extPasswordData");
        NullChecks.requireParameterNotNull(extPasswordDataExt, "extPasswordDataExt");
        extPassword = extPasswordData;
        extPasswordExt = extPasswordDataExt;
        this.password = passwordData;
        this.passwordExt = passwordDataExt;
        this.passwordSha = passwordDataSHA;
        this.passwordShaSalt = passwordDataSHASalt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthData)) return false;

        AuthData authData = (AuthData) other;

        if (!NullChecks.areEqual(extPassword, authData.extPassword)) return false;
        if (!NullChecks.areEqual(extPasswordExt, authData.extPasswordExt)) return false;
        if (!NullChecks.areEqual(password, authData.password)) return false;
        if (!NullChecks.areEqual(passwordExt, authData.passwordExt)) return false;
        if (!NullChecks.areEqual(passwordSha, authData.passwordSha)) return false;
        if (!NullChecks.areEqual(passwordShaSalt, authData.passwordShaSalt)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = extPassword.hashCode();
        result = 31 * result + extPasswordExt.hashCode();
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (passwordExt != null ? passwordExt.hashCode() : 0);
        result = 31 * result + (passwordSha != null ? passwordSha.hashCode() : 0);
        result = 31 * result + (passwordShaSalt != null ? passwordShaSalt.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "AuthData(extPasswordData=" + extPassword +
                ", extPasswordDataExt=" + extPasswordExt +
                ", passwordData=" + password +
                ", passwordDataExt=" + passwordExt +
                ", passwordDataSHA=" + passwordSha +
                ", passwordDataSHASalt=" + passwordShaSalt +
                ")";
    }
}
