# Stand-in for Aliyun's SMS service (Dysmsapi 2017-05-25, action SendSms) on 127.0.0.1:18084.
import json
import random
import re
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = 18084

REQUIRED = ["AccessKeyId", "Signature", "Timestamp", "Version", "PhoneNumbers", "SignName", "TemplateCode"]
MOBILE = re.compile(r"^(\+?86|0086)?1\d{10}$")


def send_sms(p):
    """Answers as Aliyun does: HTTP 400 for a missing parameter, Code other than OK for a refused message."""
    for name in REQUIRED:
        if not p.get(name):
            return 400, {"Code": "Missing" + name, "Message": name + " is mandatory for this action."}
    if p["Version"] != "2017-05-25":
        return 400, {"Code": "InvalidVersion", "Message": "Specified parameter Version is not valid."}
    numbers = p["PhoneNumbers"].split(",")
    if len(numbers) > 1000 or not all(MOBILE.match(n) for n in numbers):
        return 200, {"Code": "isv.MOBILE_NUMBER_ILLEGAL", "Message": "非法手机号"}
    if p.get("TemplateParam"):
        try:
            if not isinstance(json.loads(p["TemplateParam"]), dict):
                raise ValueError
        except ValueError:
            return 200, {"Code": "isv.INVALID_JSON_PARAM", "Message": "JSON参数不合法，只接受字符串值"}
    biz_id = "%d^%d" % (random.randrange(10 ** 17, 10 ** 18), 0)
    print("SendSms to %s sign %s template %s param %s bizId %s" % (
        p["PhoneNumbers"], p["SignName"], p["TemplateCode"], p.get("TemplateParam", ""), biz_id), flush=True)
    return 200, {"Code": "OK", "Message": "OK", "BizId": biz_id}


class Handler(BaseHTTPRequestHandler):

    def answer(self, body):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        params.update({k: v[0] for k, v in parse_qs(body).items()})
        if params.get("Action") == "SendSms":
            status, payload = send_sms(params)
        else:
            status, payload = 404, {"Code": "InvalidAction.NotFound",
                                    "Message": "Specified api is not found, please check your url and method."}
        payload["RequestId"] = str(uuid.uuid4()).upper()
        data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer("")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(self.rfile.read(length).decode("utf-8"))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
