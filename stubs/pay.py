# Stand-in for the payment providers' outgoing APIs (WeChat pay, ChuangWei, YunOS, Dangbei, Funshion, partners' notices) on 127.0.0.1:18083.
import base64
import json
import re
import subprocess
import threading
import uuid
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

PORT = 18083
# the key Funshion shares with the merchant (pay.funshion.sign.key): it encrypts the apps' keys
FUNSHION_SIGN_KEY = b"45564e19f155e859"

lock = threading.Lock()
# contract numbers (outContractNo) whose deductions are paid: set by POST /payable, all others answer unpaid
payable = set()
# appPkgName -> that app's Funshion key
app_keys = {}


def require(body, *keys):
    for key in keys:
        if body.get(key) in (None, ""):
            raise ValueError(key + " is required")


def aes_encrypt(text, key):
    """Base64 of text encrypted with AES-128/ECB/PKCS5Padding (by openssl: the standard library has no AES)."""
    return subprocess.run(["openssl", "enc", "-aes-128-ecb", "-K", key.hex(), "-base64", "-A"],
                          input=text.encode("utf-8"), capture_output=True, check=True).stdout.decode()


def unified_order(xml):
    """WeChat pay's unified order: a prepay id for the order sent."""
    body = {e.tag: e.text for e in ET.fromstring(xml)}
    try:
        require(body, "appid", "mch_id", "nonce_str", "sign", "body", "out_trade_no", "total_fee",
                "spbill_create_ip", "notify_url", "trade_type")
        answer = {"return_code": "SUCCESS", "result_code": "SUCCESS", "appid": body["appid"], "mch_id": body["mch_id"],
                  "nonce_str": uuid.uuid4().hex, "trade_type": body["trade_type"], "prepay_id": "wx" + uuid.uuid4().hex}
    except ValueError as e:
        answer = {"return_code": "FAIL", "return_msg": str(e)}
    return "<xml>" + "".join("<%s><![CDATA[%s]]></%s>" % (k, v, k) for k, v in answer.items()) + "</xml>"


def deduct(body):
    """A deduction under a signed contract: paid only when POST /payable named the contract."""
    require(body, "outContractNo", "outOrderNo", "price")
    with lock:
        paid = str(body["outContractNo"]) in payable
    print("deduct", body, "paid" if paid else "unpaid", flush=True)
    if paid:
        return {"code": "S0000", "tradeNo": uuid.uuid4().hex, "outOrderNo": body["outOrderNo"]}
    return {"code": "E0001", "msg": "unpaid"}


def chuangwei(*keys):
    """ChuangWei's contract cancel or refund request: accepted when complete and signed."""
    def handle(body):
        require(body, "appId", "sign", *keys)
        return {"code": "S0000", "data": {k: body[k] for k in keys}}
    return handle


def funshion_key(body):
    """The app's Funshion key, AES-encrypted with the shared key."""
    with lock:
        key = app_keys.setdefault(body["appPkgName"], uuid.uuid4().hex[:16])
    return {"retCode": "200", "data": aes_encrypt(key, FUNSHION_SIGN_KEY)}


def partner_notify(body):
    """A partner told of its order paid through Xiaomi."""
    require(body, "orderId", "thirdPartOrderId")
    print("partner notified", body, flush=True)
    return {"code": 200, "success": True, "data": body}


def set_payable(body):
    require(body, "outContractNo")
    with lock:
        payable.add(str(body["outContractNo"]))
    return {"outContractNo": body["outContractNo"], "payable": True}


# (method, path) -> handler(body) returning the JSON answer; {name} in a path is passed in the body
ROUTES = {
    ("POST", "/chuangwei/deduct"): deduct,
    ("POST", "/yunos/deduct"): deduct,
    ("POST", "/dangbei/deduct"): deduct,
    ("POST", "/chuangwei/contract/cancel"): chuangwei("outContractNo"),
    ("POST", "/chuangwei/order/refund"): chuangwei("outOrderNo", "refundMoney"),
    ("GET", "/funshion/key/{appPkgName}"): funshion_key,
    ("POST", "/xyyf/order/notify"): partner_notify,
    ("POST", "/reader/order/notify"): partner_notify,
    ("POST", "/payable"): set_payable,
}


class Handler(BaseHTTPRequestHandler):

    def handle_any(self, method):
        path, _, query = self.path.partition("?")
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        if (method, path) == ("POST", "/pay/unifiedorder"):
            return self.answer(200, unified_order(raw), "text/xml")
        for (m, pattern), handler in ROUTES.items():
            match = re.fullmatch(re.sub(r"\{(\w+)\}", r"(?P<\1>[^/]+)", pattern), path)
            if m == method and match:
                break
        else:
            return self.answer(404, json.dumps({"code": "E0404", "msg": "no such endpoint"}))
        try:
            form = "json" not in (self.headers.get("Content-Type") or "")
            body = dict(parse_qsl(raw)) if form else json.loads(raw or "{}")
            answer = handler({**body, **dict(parse_qsl(query)), **match.groupdict()})
            self.answer(200, json.dumps(answer, ensure_ascii=False))
        except (ValueError, TypeError) as e:
            self.answer(200, json.dumps({"code": "E0400", "msg": str(e)}))

    def answer(self, status, text, content_type="application/json"):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type + ";charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
